package schema

/** Whether a live table matches the expected one; when not, the message shows both. */
class ValidationResult(@JvmField val isValid: Boolean, @JvmField val expectedFoundMsg: String?)
