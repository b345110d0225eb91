/*
 * Serializable state of one debug switch: a fixed id and name, plus an on/off status and an
 * optional description that can change after construction.
 */
package com.iqiyi.news.plugin.debug.debug;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class DebugSwitchEntity implements Serializable{
    public final int switchId;
    public final String Name;
    public boolean switchStatus;
    public String description;

    public DebugSwitchEntity(String name, int switchId){
        this.Name = name;
        this.switchId = switchId;
    }

    public void setSwitchStatus(boolean status){
        switchStatus = status;
    }

    public void setDescription(String description){
        this.description = description;
    }

    /**
     * Equality and hashCode use only switchId and Name, so toggling switchStatus keeps an entity
     * equal to its copies; Name must be non-null because both methods call into it.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DebugSwitchEntity)) return false;

        DebugSwitchEntity entity = (DebugSwitchEntity) obj;
        if (switchId != entity.switchId) return false;
        return Name.equals(entity.Name);
    }

    @Override
    public int hashCode() {
        // Example: switchId 3 gives 93 plus the hash of Name.
        int hashCode = switchId;
        hashCode = 31 * hashCode + Name.hashCode();
        return hashCode;
    }
}
