package com.zenrorel.app.data

/** Preset named sweater colours. */
val SweaterPalette: List<SweaterColor> = listOf(
    SweaterColor("Oatmeal", "#D9CBB8"),
    SweaterColor("Cream", "#EFE7DA"),
    SweaterColor("Rust", "#A9553C"),
    SweaterColor("Terracotta", "#C77B6A"),
    SweaterColor("Sage", "#7C8B6F"),
    SweaterColor("Moss", "#556B4F"),
    SweaterColor("Navy", "#27364B"),
    SweaterColor("Slate", "#64717D"),
    SweaterColor("Charcoal", "#4A4A4A"),
    SweaterColor("Butter", "#E4C97E"),
    SweaterColor("Rose", "#C77B83"),
    SweaterColor("Seafoam", "#8FB8AE"),
)
