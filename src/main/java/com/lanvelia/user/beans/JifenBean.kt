package com.lanvelia.user.beans

/**
 * Payload of the points query; the app reads none of its fields.
 */
class JifenBean
