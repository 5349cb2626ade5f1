/*
 * Saves Android bundles under string keys by flattening them into Parcel bytes, and rebuilds them
 * from those bytes when fetched.
 */
package com.dranelio.pattern.persistence.dao

import android.os.Bundle
import android.os.Parcel
import com.dranelio.pattern.persistence.room.dao.LargeStateRoomDao
import com.dranelio.pattern.persistence.room.schema.LargeState

internal class LargeStateDao(private val roomDao: LargeStateRoomDao) {

  fun fetch(key: String): Bundle? {
    return roomDao.fetch(key)?.let { largeState ->
      val parcel = Parcel.obtain()
      try {
        parcel.unmarshall(largeState.bundleData, 0, largeState.bundleData.size)
        // Unmarshalling leaves the position at the end, so it is rewound before the bundle is read
        // back.
        parcel.setDataPosition(0)

        // This return leaves fetch itself from inside the inline let, and the finally block still
        // recycles the parcel.
        return parcel.readBundle(javaClass.classLoader)
      } finally {
        parcel.recycle()
      }
    }
  }

  fun save(key: String, bundle: Bundle) {
    val bundleData = Parcel.obtain().run {
      try {
        writeBundle(bundle)
        marshall()
      } finally {
        recycle()
      }
    }

    roomDao.insert(LargeState(
        key = key,
        bundleData = bundleData
    ))
  }

  fun delete(key: String) {
    roomDao.delete(key)
  }

  fun deleteAll() {
    roomDao.deleteAll()
  }
}
