package com.ldf.elle.view.extension

import com.google.gson.reflect.TypeToken

/** Helps GSON serializer know the hashmap type  */
class HashMapTypeToken : TypeToken<Map<Any, Any?>?>()
