/*
 * Maps any object onto a new instance of the given class through one shared static ModelMapper.
 */
package com.garneno.im.core.util;

import org.modelmapper.ModelMapper;

public class GenericToMapper {

    private static final ModelMapper modelMapper = new ModelMapper();


    public static <T> T map(Object obj, Class<T> c) {
        return modelMapper.map(obj, c);
    }

}
