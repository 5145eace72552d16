// Stand-in for the Expo host (its Android runtime cannot be built here): the module definition,
// and the host's part, which calls a module's functions by name with JavaScript-like arguments.
package expo.modules.kotlin.modules

import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.records.toRecord

typealias Body = (List<Any?>, Promise) -> Unit

abstract class Module {
    var appContext = AppContext(null)

    abstract fun definition(): ModuleDefinitionBuilder

    private val functions by lazy { definition().functions }

    /** Calls the function [name] as JavaScript would; what a Function returns resolves the promise. */
    fun call(name: String, vararg args: Any?): Promise {
        val promise = Promise()
        functions.getValue(name).invoke(args.toList(), promise)
        return promise
    }
}

class AsyncFunction(private val body: Body) {
    private var queue: Queues? = null

    fun runOnQueue(queue: Queues) = apply { this.queue = queue }

    fun invoke(args: List<Any?>, promise: Promise) {
        val main = Looper.getMainLooper()
        // Without MAIN the body runs at once on the calling thread; Expo runs async functions on a
        // background queue.
        if (queue != Queues.MAIN || Looper.myLooper() == main) body(args, promise) else Handler(main).post { body(args, promise) }
    }
}

class ModuleDefinitionBuilder {
    var name = ""
    val functions = mutableMapOf<String, AsyncFunction>()

    fun Name(name: String) {
        this.name = name
    }

    fun add(name: String, body: Body) = AsyncFunction(body).also { functions[name] = it }

    fun <R> Function(name: String, body: () -> R) = add(name) { _, promise -> promise.resolve(body().takeUnless { it == Unit }) }

    fun AsyncFunction(name: String, body: () -> Any?) = add(name) { _, promise -> promise.resolve(body()) }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified P0> AsyncFunction(name: String, noinline body: (P0) -> Unit) =
        add(name) { _, promise -> body(promise as P0) }

    inline fun <reified P0 : Record> AsyncFunction(name: String, noinline body: (P0, Promise) -> Unit) =
        add(name) { args, promise -> body((args[0] as Map<*, *>).toRecord(P0::class.java), promise) }
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)
