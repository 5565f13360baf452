/*
 * Holds AllsiteItem entries as a mutable ArrayList under its own type name.
 */
package com.lanvelia.user.beans

class Allsite : ArrayList<AllsiteItem>()
