package com.lanvelia.user.beans

/**
 * One car of a CarList; the app reads none of its fields.
 */
class CarData
