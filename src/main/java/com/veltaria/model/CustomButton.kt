package com.veltaria.model

/** A button of a custom message; the app reads none of its fields. */
class CustomButton
