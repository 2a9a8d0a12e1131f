/*
 * Builds the form data for creating, updating or looking up a special, keyed by the Java field
 * names. The boolean constructors turn their flags into the strings the map carries. toData reads
 * every declared field of the runtime class by reflection, dropping nulls and empty strings, and
 * toJson wraps that same map in a JSONObject. Unlike BaseRequest, it does not walk superclasses or
 * filter by modifiers.
 */
package com.cybetor.models.specials;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

public class SpecialsRequest {
    String specialsId;
    String salon_id;
    String module_id;
    String specialsDescription;
    String specialsTitle;
    String specialsStartDate;
    String specialsEndDate;
    String specialsVideoURL;
    String dateSpecific;
    String specialsStatus;
    String pushToUsers;
    /**
     * Delegates to the two-id constructor, then adds the id of the existing special.
     */
    public SpecialsRequest(String salon_id, String module_id, String specialsId) {
        this(salon_id,module_id);
        this.specialsId = specialsId;
    }
    public SpecialsRequest(String salon_id, String module_id) {
        this.salon_id = salon_id;
        this.module_id = module_id;
    }


    public SpecialsRequest(String salon_id, String module_id, String specialsDescription, String specialsTitle, String specialsStartDate, String specialsEndDate, String specialsVideoURL, boolean dateSpecific, boolean specialsStatus, boolean pushToUsers) {
        this.salon_id = salon_id;
        this.module_id = module_id;
        this.specialsDescription = specialsDescription;
        this.specialsTitle = specialsTitle;
        this.specialsStartDate = specialsStartDate;
        this.specialsEndDate = specialsEndDate;
        this.specialsVideoURL = specialsVideoURL;
        // Example: dateSpecific true, specialsStatus false and pushToUsers true give "Yes",
        // "Inactive" and "on".
        this.dateSpecific = dateSpecific?"Yes":"No";
        this.specialsStatus = specialsStatus?"Active":"Inactive";
        this.pushToUsers = pushToUsers?"on":"off";
    }

    public SpecialsRequest(String specialsId, String salon_id, String module_id, String specialsDescription, String specialsTitle, String specialsStartDate, String specialsEndDate, String specialsVideoURL, boolean dateSpecific, boolean specialsStatus, boolean pushToUsers) {
        // The new-special constructor fills everything else, then specialsId is added.
        this(salon_id,module_id,specialsDescription,specialsTitle,specialsStartDate,specialsEndDate,specialsVideoURL,dateSpecific,specialsStatus,pushToUsers);
        this.specialsId = specialsId;
    }

    public JSONObject toJson() {
        return new JSONObject(toData());
    }

    public HashMap<String, String> toData() {
        HashMap<String, String> data = new HashMap<>();
        Field[] fields;
        Class<?> aClass;
        aClass = getClass();
        // Only fields declared on the runtime class itself are read, so for a subclass instance
        // only the subclass's own fields would be read.
        fields = aClass.getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                Object object = field.get(this);
                // if object is not null, then put object to data
                if (object != null) {
                    String str = object.toString();
                    // if object is empty ("") then don't put into data
                    if (!str.isEmpty()) {
                        // Example: new SpecialsRequest("5", "2").toData() gives {salon_id=5,
                        // module_id=2}, since every other field is null.
                        data.put(field.getName(), str);
                    }
                }
            }
        } catch (Exception e) {
            // A failed read ends the loop, and the partly filled map is returned.
            e.printStackTrace();
        }
        return data;
    }
}
