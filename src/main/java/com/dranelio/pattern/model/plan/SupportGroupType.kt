/*
 * Names the three support group kinds that SupportGroupSettings wraps in ServerEnum.
 */
package com.dranelio.pattern.model.plan

enum class SupportGroupType {
    none,
    familiar,
    unfamiliar,
}
