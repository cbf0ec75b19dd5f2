package com.pd.sdk;

public class DataValue extends EncodableObject {
    public ValueHolder2 value;

    public DataValue(ValueHolder2 value) {
        super();
        this.value = value;
    }

    public DataValue(String value) {
        super();
        this.value = new ValueHolder2(value);
    }

    /**
     * Returns an existing DataValue unchanged and null for null. Anything else is converted
     * through ValueHolder2.from.
     */
    public static DataValue wrap(Object obj){
        if(obj instanceof DataValue){
            return (DataValue) obj;
        }

        if(obj == null){
            return null;
        }

        return new DataValue(
                ValueHolder2.from(obj)
        );
    }

    @Override
    public Asn1Primitive getValueType() {
        return value.toPrimitive();
    }

    public ValueHolder2 getValue() {
        return value;
    }
}
