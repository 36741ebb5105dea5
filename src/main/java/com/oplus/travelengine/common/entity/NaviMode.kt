package com.oplus.travelengine.common.entity

/**
 * The ways the travel engine navigates; OCAR_NAVI hands the route to the connected car.
 */
enum class NaviMode {
    OCAR_NAVI
}
