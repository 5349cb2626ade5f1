/*
 * Rebuilds an UnverifiedMeasurement from a stored row through modelFactory, decoding the
 * measurement JSON with the given JsonMapper.
 */
@file:JvmName("UnverifiedMeasurementDaoKt")

package health.pattern.mobile.core.persistence.db.dao

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.UnverifiedMeasurement
import health.pattern.mobile.core.model.modelFactory
import health.pattern.mobile.core.persistence.db.DbUnverifiedMeasurement
import health.pattern.mobile.core.platform.JsonMapper

/**
 * collectedFrom is passed as collectedFromRawValue, and measurementJson is decoded into a
 * Measurement before the factory call.
 */
internal fun DbUnverifiedMeasurement.mapDbToModel(jsonMapper: JsonMapper): UnverifiedMeasurement =
    modelFactory.unverifiedMeasurement(
        groupMemberHref = groupMemberHref,
        collectionTime = collectionTime,
        collectedFromRawValue = collectedFrom,
        targetTaskHref = targetTaskHref,
        measurement = Measurement.decodeFromJson(measurementJson, jsonMapper),
    )
