/*
 * Gives Retrofit converters for String and the scalar types, for request and response bodies
 * alike. Request values of every such type share ScalarRequestBodyConverter, while each response
 * type has its own parser. Returning null tells Retrofit to try the next registered factory. So
 * where this factory sits among the converter factories decides whether it or a later factory
 * handles String and number types.
 */
package converter.scalar;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Matches only String and the primitive and boxed scalar types. It returns null for every other
 * type.
 */
public final class ScalarsConverterFactory extends Converter.Factory {

    @Override
    @Nullable
    public Converter<?, RequestBody>
    requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // All these request types share one converter, since each is sent as its String.valueOf
        // text.
        if (type == String.class
                || type == boolean.class
                || type == Boolean.class
                || type == byte.class
                || type == Byte.class
                || type == char.class
                || type == Character.class
                || type == double.class
                || type == Double.class
                || type == float.class
                || type == Float.class
                || type == int.class
                || type == Integer.class
                || type == long.class
                || type == Long.class
                || type == short.class
                || type == Short.class) {
            return ScalarRequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Checks use identity, so parameterized types such as List<Integer> never match here.
        if (type == String.class) {
            return StringResponseBodyConverter.INSTANCE;
        }
        if (type == Boolean.class || type == boolean.class) {
            return BooleanResponseBodyConverter.INSTANCE;
        }
        if (type == Byte.class || type == byte.class) {
            return ByteResponseBodyConverter.INSTANCE;
        }
        // Character goes to CharacterResponseBodyConverter, which rejects any body that isn't
        // exactly one character long.
        if (type == Character.class || type == char.class) {
            return CharacterResponseBodyConverter.INSTANCE;
        }
        if (type == Double.class || type == double.class) {
            return DoubleResponseBodyConverter.INSTANCE;
        }
        if (type == Float.class || type == float.class) {
            return FloatResponseBodyConverter.INSTANCE;
        }
        if (type == Integer.class || type == int.class) {
            return IntegerResponseBodyConverter.INSTANCE;
        }
        if (type == Long.class || type == long.class) {
            return LongResponseBodyConverter.INSTANCE;
        }
        if (type == Short.class || type == short.class) {
            return ShortResponseBodyConverter.INSTANCE;
        }
        // Any other type, including Object and arrays, is left to later factories.
        return null;
    }
}
