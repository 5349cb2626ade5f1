/*
 * Shared composable lambdas live in one object, each built once and reused wherever it is
 * referenced. All three take a row scope, a composer and an int, ignore them, and draw nothing.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/**
 * The casts below target the generic Function3 type, which cannot be checked at runtime, so this
 * warning is silenced.
 */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsFeedingTimeDialogKt {
    /**
     * Each of the three instances gets its own distinct key, and tracked is false for all of them.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            key = -2011037202,
            tracked = false,
            block = { _: RowScope, _: Composer, _: Int -> },
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            key = -1699475648,
            tracked = false,
            block = { _: RowScope, _: Composer, _: Int -> },
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            key = -48192016,
            tracked = false,
            block = { _: RowScope, _: Composer, _: Int -> },
        ) as Function3<RowScope, Composer, Int, Unit>
}
