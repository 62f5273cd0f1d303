package com.google.gson

/** R8's name of the served Gson in the copied player SDK's web bridge (app/webbridge/EmbedderBridge). */
typealias j_2 = Gson
