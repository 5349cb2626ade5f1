/*
 * Captures the generic List<Measurement> type so Jackson can deserialize such lists.
 */
package com.dranelio.pattern.fragment

import com.fasterxml.jackson.core.type.TypeReference
import com.dranelio.pattern.model.measurement.Measurement

class MeasurementListTypeReference : TypeReference<List<Measurement>>()
