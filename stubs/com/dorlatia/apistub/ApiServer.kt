/**
 * Stand-in for the app's API server, which can't be had here: a MockWebServer Dispatcher that
 * computes every answer from stubs/api-seed/seed.json and the state earlier calls changed.
 */
package com.dorlatia.apistub

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.util.UUID

class ApiServer(seed: File = File("stubs/api-seed/seed.json")) : Dispatcher() {
    private class Fail(val code: Int, message: String) : Exception(message)

    private val gson = GsonBuilder().serializeNulls().create()
    private val root = JsonParser().parse(seed.readText()).asJsonObject
    private val photoDir = File(seed.absoluteFile.parentFile, "photos")
    private val members = root.getAsJsonArray("members").map { it.asJsonObject }.associateBy { it["member_id"].asInt }
    private val favorites = idSets("favorites")
    private val blocks = idSets("blocks")
    private val viewers = members.mapValues { (_, m) -> m.getAsJsonArray("viewers").mapTo(LinkedHashSet()) { it.asInt } }
    private val tokens = HashMap<String, Int>()

    private fun idSets(key: String): Map<Int, LinkedHashSet<Int>> = members.keys.associateWith { id ->
        root.getAsJsonObject(key)?.getAsJsonArray(id.toString())?.mapTo(LinkedHashSet()) { it.asInt } ?: LinkedHashSet()
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return notFound()
        val path = url.encodedPath()
        if (request.method == "GET" && path.startsWith("/photos/")) return photo(path.removePrefix("/photos/"))
        if (request.method != "POST") return notFound()
        val body = try {
            JsonParser().parse(request.body.clone().readUtf8()).asJsonObject
        } catch (e: Exception) {
            JsonObject()
        }
        val seg = path.split("/")
        val data: Any? = try {
            when (path) {
                "/login" -> login(body)
                "/initial_config" -> config(url)
                else -> {
                    val isEdit = seg.size == 3 && seg[2] == "edit"
                    if (!isEdit && path !in listOf("/member/detail", "/member/my_data", "/favorite/list", "/block/list")) {
                        return notFound()
                    }
                    val me = tokens[request.getHeader("token")] ?: throw Fail(1100, "Please log in")
                    when (path) {
                        "/member/detail" -> detail(me, memberId(body), url)
                        "/member/my_data" -> profile(me, url, mapOf(), withName = true)
                        "/favorite/list" -> {
                            val page = (intOf(body, "page") ?: 1).coerceAtLeast(1)
                            list(me, favorites.getValue(me).drop((page - 1) * 10).take(10), url)
                        }
                        "/block/list" -> list(me, blocks.getValue(me), url)
                        else -> edit(me, seg[1], body)
                    }
                }
            }
        } catch (f: Fail) {
            return json(f.code, f.message!!, null)
        }
        return json(1000, "OK", data)
    }

    private fun login(b: JsonObject): Map<String, Any?> {
        val mobile = strOf(b, "mobile").trim()
        val password = strOf(b, "password")
        if (mobile.isEmpty() || password.isBlank()) throw Fail(1001, "Please enter your mobile and password")
        val m = members.values.firstOrNull { it["mobile"].asString == mobile } ?: throw Fail(1002, "Account not found")
        if (m["password"].asString != password) throw Fail(1003, "Wrong password")
        val token = UUID.randomUUID().toString()
        tokens[token] = m["member_id"].asInt
        return linkedMapOf("token" to token, "member_id" to m["member_id"], "level" to m["level"], "nickname" to m["nickname"])
    }

    private fun config(url: HttpUrl): Map<String, Any?> {
        val keys = listOf("residence", "education", "gender", "constellation", "base_to_other_message", "vip_to_base_message")
        val map = linkedMapOf<String, Any?>()
        for (k in keys) map[k] = root[k]
        map["layout_bg"] = photoUrl(url, root["layout_bg"].asString)
        return map
    }

    private fun detail(me: Int, id: Int, url: HttpUrl): Map<String, Any?> {
        if (me != id) viewers.getValue(id).add(me)
        val flags = mapOf("is_favorite" to (id in favorites.getValue(me)), "is_block" to (id in blocks.getValue(me)))
        return profile(id, url, flags, withName = false)
    }

    private fun profile(id: Int, url: HttpUrl, flags: Map<String, Any>, withName: Boolean): Map<String, Any?> {
        val m = members.getValue(id)
        val map = linkedMapOf<String, Any?>("member_id" to id)
        map.putAll(flags)
        map["level"] = m["level"]
        map["be_favorite"] = favorites.values.count { id in it }
        map["be_watched"] = (viewers.getValue(id) - id).size
        map["nickname"] = m["nickname"]
        if (withName) listOf("first", "last").forEach { map[it] = m[it] }
        val rest = listOf("residence", "age", "job", "gender", "education", "constellation", "height", "introduction")
        for (k in rest) map[k] = m[k]
        map["photos"] = photos(m, url)
        return map
    }

    private fun edit(me: Int, category: String, b: JsonObject): Any? {
        val set = when (category) {
            "favorite" -> favorites.getValue(me)
            "block" -> blocks.getValue(me)
            else -> throw Fail(1005, "Unknown category")
        }
        val id = memberId(b)
        if (intOf(b, "method") == 1) set.add(id) else set.remove(id)
        return null
    }

    private fun list(me: Int, ids: Collection<Int>, url: HttpUrl) = mapOf("member_list" to ids.map { id ->
        val m = members.getValue(id)
        val item = linkedMapOf<String, Any?>("member_id" to id)
        for (k in listOf("nickname", "age", "residence", "education", "job")) item[k] = m[k]
        item["image"] = photos(m, url).firstOrNull()
        item["introduction"] = m["introduction"]
        item["level"] = m["level"]
        item["favorite_also"] = me in favorites.getValue(id)
        item
    })

    private fun photos(m: JsonObject, url: HttpUrl) = m.getAsJsonArray("photos").map { photoUrl(url, it.asString) }

    private fun photoUrl(url: HttpUrl, name: String) = url.resolve("/photos/$name")!!.toString()

    private fun photo(name: String): MockResponse {
        val file = File(photoDir, name)
        if (!name.matches(Regex("[\\w-]+\\.png")) || !file.isFile) return notFound()
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(file.readBytes()))
    }

    private fun memberId(b: JsonObject): Int =
        intOf(b, "member_id")?.takeIf { it in members } ?: throw Fail(1004, "Member not found")

    private fun value(b: JsonObject, key: String): JsonElement? = b[key]?.takeIf { it.isJsonPrimitive }

    private fun intOf(b: JsonObject, key: String): Int? = try {
        value(b, key)?.asInt
    } catch (e: NumberFormatException) {
        null
    }

    private fun strOf(b: JsonObject, key: String): String = value(b, key)?.asString ?: ""

    private fun json(code: Int, message: String, data: Any?) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to code, "message" to message, "data" to data)))

    private fun notFound() = MockResponse().setResponseCode(404)
}
