/*
 * Gives use cases one entry point, execute, which runs the flow from buildFlow on the main
 * dispatcher.
 */
package com.torvatec.native_extension_flutter_plugin.src.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class BaseUseCase<P, R> {

    abstract fun buildFlow(params: P): Flow<R>

    val dispatcher: MainCoroutineDispatcher
        get() = Dispatchers.Main

    fun execute(params: P): Flow<R> {
        return flow {
            // buildFlow is called only when the result is collected, once per collection.
            emitAll(buildFlow(params))
        }.flowOn(dispatcher)
    }

}
