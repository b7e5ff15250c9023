// Stand-in for a Play services API listener type.
package com.google.android.gms.common.api.internal

interface u_2
