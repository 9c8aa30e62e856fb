package com.zenrorel.app.data

/** The ways a sweater gets washed: value is what the washes table stores, label what the screen shows. */
enum class WashMethod(val value: String, val label: String) {
    HAND_WASH("hand_wash", "Hand wash"),
    MACHINE_GENTLE("machine_gentle", "Machine, gentle cycle"),
    DRY_CLEAN("dry_clean", "Dry clean"),
    SPOT_CLEAN("spot_clean", "Spot clean"),
}
