package com.zenrorel.app.data

import java.util.NoSuchElementException

/** Thrown when a sweater is no longer in the wardrobe. */
class SweaterNotFoundException :
    NoSuchElementException("This sweater isn't in your wardrobe any more.")
