package com.zenrorel.app.data

/** A draft broke a rule; field names the column at fault, such as "name" or "purchased_on". */
class WardrobeValidationException(
    val field: String,
    message: String,
) : IllegalArgumentException(message)
