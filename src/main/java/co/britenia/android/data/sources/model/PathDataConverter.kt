/*
 * Converts PathData to and from JSON text, creating a new Gson instance on each call.
 */
package co.britenia.android.data.sources.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PathDataConverter {
    fun fromJson(value: String): PathData {
        // The type token names PathData as the target type for Gson's generic fromJson.
        val type = PathDataTypeToken().type
        return Gson().fromJson<PathData>(value, type)
    }

    fun toJson(pathData: PathData): String {
        val gson = Gson()

        return gson.toJson(pathData)
    }

    private class PathDataTypeToken : TypeToken<PathData>()
}
