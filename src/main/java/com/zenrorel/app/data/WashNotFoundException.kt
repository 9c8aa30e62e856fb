package com.zenrorel.app.data

import java.util.NoSuchElementException

/** Thrown when a wash is no longer in the history. */
class WashNotFoundException :
    NoSuchElementException("This wash isn't in the history any more.")
