/*
 * Stores BluetoothDevice models as rows holding the device address and the model's JSON.
 * BaseMultipleResourceDao calls these conversions for each fetch and save. The mapper is kept in
 * this class because the base class holds none.
 */
package com.dranelio.pattern.persistence.dao;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.model.BluetoothDevice;
import com.dranelio.pattern.persistence.room.dao.BluetoothDeviceRoomDao;

public class BluetoothDeviceDao extends BaseMultipleResourceDao<BluetoothDevice, com.dranelio.pattern.persistence.room.schema.BluetoothDevice, BluetoothDeviceRoomDao> {

    private ObjectMapper objectMapper;

    public BluetoothDeviceDao(BluetoothDeviceRoomDao roomDao, ObjectMapper objectMapper) {
        super(roomDao);
        this.objectMapper = objectMapper;
    }

    @Override
    protected BluetoothDevice createResourceFromEntity(@NonNull com.dranelio.pattern.persistence.room.schema.BluetoothDevice entity) throws Exception {
        return objectMapper.readValue(entity.getJson(), BluetoothDevice.class);
    }

    @Override
    protected com.dranelio.pattern.persistence.room.schema.BluetoothDevice createEntityFromResource(@NonNull  BluetoothDevice resource) throws Exception {
        String json = objectMapper.writeValueAsString(resource);
        // The address becomes the row key, so fetchByKey and deleteByKey take an address, and two
        // devices with the same address share one key.
        return new com.dranelio.pattern.persistence.room.schema.BluetoothDevice(resource.getAddress(), json);
    }

}
