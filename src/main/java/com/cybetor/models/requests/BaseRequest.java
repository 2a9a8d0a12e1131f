/*
 * Carries the ids shared by request bodies and flattens any request object, including subclass
 * fields, into a string map through reflection. getAllFields collects declared fields from the
 * runtime class up through each superclass. toData keys the values by Java field name, while
 * toSerializedData keys them by the Gson @SerializedName value and its alternates. Both skip
 * static, transient and volatile fields and any value that is null or whose toString is empty, so
 * unset ids simply drop out of the map.
 */
package com.cybetor.models.requests;

import android.text.TextUtils;

import com.cybetor.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BaseRequest {
    @SerializedName("salon_id")
    public String salon_id;
    /**
     * Gson also accepts "staffSenderId" when reading, and toSerializedData writes the value under
     * both names.
     */
    @SerializedName(value = "staff_id", alternate = {"staffSenderId"})
    public String staff_id;
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("graph_type")
    public String graph_type;
    @SerializedName("Signature")
    public String signature;

    public BaseRequest() {
    }

    /**
     * Delegates to the single-id constructor, so salon_id is set there and staff_id here.
     */
    public BaseRequest(String salon_id, String staff_id) {
        this(salon_id);
        this.staff_id = staff_id;
    }



    public BaseRequest(String salon_id) {
        this.salon_id = salon_id;
    }

    public String getGraph_type() {
        return graph_type;
    }

    public String getSalon_id() {
        return salon_id;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSignature() {
        return signature;
    }

    public BaseRequest(String salon_id, String staff_id, String graph_type) {
        this.salon_id = salon_id;
        this.staff_id = staff_id;
        this.graph_type = graph_type;
    }

    /**
     * Returns this so the client id can be chained onto a constructor call.
     */
    public BaseRequest setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * @param c:Child's Class Reference
     * @return list of all the fields of a class
     * @Code: This code is going to help to read all the private variables defined in a class and the classes it extends.
     */
    public static List<Field> getAllFields(Class<?> c) {
        List<Field> fields = new ArrayList<Field>();
        // Subclass fields come first and superclass fields after, up to Object, so a field
        // redeclared by a subclass appears twice in the list.
        for (; c != null; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    public HashMap<String, String> toData() {
        HashMap<String, String> data = new HashMap<>();
        List<Field> fields;
        Class<?> aClass;
        aClass = BaseRequest.this.getClass();
        fields = getAllFields(aClass);
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (!(Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || Modifier.isVolatile(field.getModifiers()))) {
                    // The value is read from this instance, so subclass fields hold the subclass
                    // object's values.
                    Object object = field.get(this);
                    // if object is not null, then put object to data
                    if (object != null) {
                        String str = object.toString();
                        // if object is empty ("") then don't put into data
                        if (!str.isEmpty()) {
                            // With a redeclared name, the superclass value is put later and
                            // replaces the subclass value if it is non-empty, while a null
                            // superclass copy leaves the subclass value in place. Example: new
                            // BaseRequest("12", "7").toData() gives {salon_id=12, staff_id=7}.
                            data.put(field.getName(), str);
                        }
                    }
                }
            }
        }catch (Exception e) {
            // Any reflection failure stops the loop, so the returned map holds only the fields
            // read before it.
            e.printStackTrace();
            Utils.log("e.getMessage() : "+e.getMessage());
        }
        return data;
    }

    public HashMap<String, String> toSerializedData() {
        HashMap<String, String> data = new HashMap<>();
        List<Field> fields;
        Class<?> aClass;
        aClass = BaseRequest.this.getClass();
        fields = getAllFields(aClass);
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (!(Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || Modifier.isVolatile(field.getModifiers()))) {
                    Object object = field.get(this);
                    // if object is not null, then put object to data
                    if (object != null) {
                        String str = object.toString();
                        // if object is empty ("") then don't put into data
                        if (!str.isEmpty()) {

                            SerializedName annotation = field.getAnnotation(SerializedName.class);
                            String keyName = "";
                            if (annotation != null) {
                                // Example: a staff_id of "7" gives {"staff_id": "7",
                                // "staffSenderId": "7"}, and clientId appears as "client_id".
                                keyName = annotation.value();
                                for (String s : annotation.alternate()) {
                                    data.put(s, str);
                                }
                            }
                            // Fields without the annotation keep their Java field name as the key.
                            if (TextUtils.isEmpty(keyName)) {
                                keyName = field.getName();
                            }
                            data.put(keyName, str);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Unlike toData, failures here are only printed, not passed to Utils.log.
            e.printStackTrace();
        }
        return data;
    }


}
