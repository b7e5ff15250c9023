/*
 * An empty marker interface, with no members to implement.
 */
package widget

interface MenuListener
