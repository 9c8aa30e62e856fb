package com.zenrorel.app.ui.wardrobe

/** The wardrobe's chips, in the order they are shown; label is the chip's text. */
enum class WardrobeFilter(val label: String) {
    ALL("All"),
    NEVER_WASHED("Never washed"),
    THIS_MONTH("Washed this month"),
}
