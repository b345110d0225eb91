/*
 * Retrofit response converter that wraps a JSON body in a BaseEvent when the target type is
 * BaseEvent<X>, or a class whose direct generic superclass is BaseEvent<X>. parseEvent finds X,
 * parses the body into it, and returns a new event of the full target type that holds it. For any
 * other type it returns null without reading the body, and convertResponse then parses the whole
 * body as the target type with JsonResponseBodyConverter.
 */
package com.iqiyi.selmeno;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.BaseEvent;

import retrofit2.Converter;

public class EventResponseConverter<T> implements Converter<ResponseBody, T> {

    /**
     * Replaced on every conversion with a converter for whichever type is being parsed at that
     * moment.
     */
    JsonResponseBodyConverter jsonConverter;
    Type type;

    final String tag = EventResponseConverter.class.getSimpleName();

    public EventResponseConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return convertResponse(value);
    }

    public T convertResponse(ResponseBody httpResp) throws IOException {

        T result = parseEvent(httpResp);
        if (result == null) {
            jsonConverter = new JsonResponseBodyConverter<T>(type);
            result = (T) jsonConverter.convertResponse(httpResp);
        }

        return result;
    }

    private T parseEvent(ResponseBody httpResp) throws IOException {

        Type dataType = null;
        ParameterizedType parameterizedType = null;
        try {
            if (type instanceof ParameterizedType) {//1. 看type是不是泛型
                Type rawType = ((ParameterizedType) type).getRawType();
                if (rawType == BaseEvent.class) {
                    parameterizedType = (ParameterizedType) type;
                    // Only the first type argument is used, so BaseEvent<User> gives User.
                    dataType = parameterizedType.getActualTypeArguments()[0];
                }
            } else if (type instanceof Class) { // 2. 如果不是, 则有可能是其继承者
                // Only the immediate superclass is inspected, so a class two levels below
                // BaseEvent is not recognised and falls back to plain parsing.
                Type superClass = ((Class<?>) type).getGenericSuperclass();
                if (superClass instanceof ParameterizedType) {
                    Type superRawType = ((ParameterizedType) superClass).getRawType();
                    if (superRawType == BaseEvent.class) {
                        parameterizedType = (ParameterizedType) superClass;
                        dataType = parameterizedType.getActualTypeArguments()[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (parameterizedType == null || dataType == null) {
            return null;
        }


        jsonConverter = new JsonResponseBodyConverter(dataType);

        // Parsing "{}" creates an empty instance of the target type itself, so a subclass of
        // BaseEvent is built as that subclass rather than as a bare BaseEvent.
        BaseEvent event = JsonUtil2.parseObjectType("{}", type);
        event.dataClass = (Class<?>) dataType;
        // If the body fails to parse, data is null but the event is still returned, so
        // convertResponse does not retry with the fallback parse.
        event.data = jsonConverter.convertResponse(httpResp);

        return (T) event;
    }
}
