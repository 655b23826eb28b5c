/*
 * Base for suspend lambdas that records the lambda's parameter count. With no completion it prints
 * as a lambda; with one it prints like its BaseContinuation parent.
 */
package app.lambda

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * 描述: 带有参数的挂起lambda基类
 */
abstract class ArityLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : BaseContinuation(completion), FunctionBase<Any?> {

    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) // this is lambda
        else super.toString() // this is continuation

    constructor(arity: Int) : this(arity, null)
}
