package com.lanvelia.user.beans

/**
 * Payload of the points-record call; the app reads none of its fields.
 */
class IntegralData
