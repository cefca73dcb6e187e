/*
 * Converts Redis values to and from bytes using Java serialization, mapping null input and any
 * conversion failure to fixed results instead of throwing.
 */
package com.garneno.im.core.config;

import org.springframework.core.convert.converter.Converter;
import org.springframework.core.serializer.support.DeserializingConverter;
import org.springframework.core.serializer.support.SerializingConverter;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.SerializationException;

/**
 * @descript redis存 java对象存储配置
 **/
public class ObjectRedisSerializer implements RedisSerializer<Object> {

    /**
     * Both converters use standard Java serialization, so stored values must implement
     * Serializable.
     */
    private Converter<Object, byte[]> serializer = new SerializingConverter();
    private Converter<byte[], Object> deserializer = new DeserializingConverter();

    private static final byte[] EMPTY_ARRAY = new byte[0];

    @Override
    public byte[] serialize(Object obj) throws SerializationException {
        byte[] byteArray = null;
        if(null == obj){
            byteArray = EMPTY_ARRAY;
        }else{
            try{
                byteArray = serializer.convert(obj);
            }catch (Exception e){
                // A failed write, such as an object that is not Serializable, stores the same
                // empty array as null does.
                byteArray = EMPTY_ARRAY;
            }

        }

        return byteArray;
    }

    @Override
    public Object deserialize(byte[] datas) throws SerializationException {
        Object obj = null;
        if (null != datas) {
            // An empty array, from a null or a failed write, is never deserialized and reads back
            // as null.
            if (datas.length != 0) {
                try {
                    obj = deserializer.convert(datas);
                } catch (Exception e) {
                    // Unreadable bytes also yield null, so callers cannot tell corrupt data from a
                    // missing value.
                    obj = null;
                }
            }
        }
        return obj;
    }
}
