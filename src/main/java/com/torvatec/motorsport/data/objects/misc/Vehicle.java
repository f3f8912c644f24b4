package com.torvatec.motorsport.data.objects.misc;

import com.torvatec.motorsport.constants.enums.VehicleName;
import com.torvatec.motorsport.data.jsonobjects.VehicleModule;

import java.io.Serializable;
import java.util.List;

/**
 * POJO that reflect the loaded content for vehicles cards to be displayed
 */

public class Vehicle implements Serializable {


    /**
     * Keep this value fixed so that instances serialized earlier still deserialize after the class
     * changes.
     */
    private static final long serialVersionUID = -8933339478782938299L;

    /**
     * The module list is stored and returned by reference, so callers share one list with this
     * object.
     */
    private List<VehicleModule> vehicleModules;

    private VehicleName vehicleName;

    public Vehicle() {

    }

    /**
     * @return the modules
     */
    public List<VehicleModule> getVehicleModules() {
        return vehicleModules;
    }

    /**
     * @param vehicleModules the modules to set
     */
    public void setVehicleModules(List<VehicleModule> vehicleModules) {
        this.vehicleModules = vehicleModules;
    }

    /**
     * @return the vehicleName
     */
    public VehicleName getVehicleName() {
        return vehicleName;
    }

    /**
     * @param vehicleName the vehicleName to set
     */
    public void setVehicleName(VehicleName vehicleName) {
        this.vehicleName = vehicleName;
    }


}
