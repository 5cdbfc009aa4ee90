package com.veltaria.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class Converters$1 extends TypeToken<ArrayList<String>> {
}
