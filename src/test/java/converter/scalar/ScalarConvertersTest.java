/*
 * Robolectric tests for ScalarsConverterFactory and its converters, called directly with no
 * annotations. Response converters are looked up by exact type and compared by identity with each
 * converter's shared INSTANCE. Request conversion uses one shared converter for every scalar type.
 * Each response converter is fed plain-text bodies made by body() to check what it parses and how
 * it fails.
 */
package converter.scalar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Converter;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class ScalarConvertersTest {
    private static final Annotation[] NONE = new Annotation[0];
    private final ScalarsConverterFactory factory = new ScalarsConverterFactory();
    /**
     * Only passed through to the factory. Retrofit.Builder.build() requires a base URL, and
     * nothing here contacts it.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();

    private Converter<ResponseBody, ?> responseConverter(Type type) {
        return factory.responseBodyConverter(type, NONE, retrofit);
    }

    private static ResponseBody body(String text) {
        return ResponseBody.create(MediaType.get("text/plain"), text);
    }

    @Test
    public void responseConvertersAreChosenByExactScalarType() {
        assertSame(StringResponseBodyConverter.INSTANCE, responseConverter(String.class));
        // Primitive and boxed types map to the same converter, which is why the checks alternate
        // between forms such as boolean and Byte.
        assertSame(BooleanResponseBodyConverter.INSTANCE, responseConverter(boolean.class));
        assertSame(ByteResponseBodyConverter.INSTANCE, responseConverter(Byte.class));
        assertSame(CharacterResponseBodyConverter.INSTANCE, responseConverter(char.class));
        assertSame(DoubleResponseBodyConverter.INSTANCE, responseConverter(Double.class));
        assertSame(FloatResponseBodyConverter.INSTANCE, responseConverter(float.class));
        assertSame(IntegerResponseBodyConverter.INSTANCE, responseConverter(Integer.class));
        assertSame(LongResponseBodyConverter.INSTANCE, responseConverter(long.class));
        assertSame(ShortResponseBodyConverter.INSTANCE, responseConverter(Short.class));
        // Object is not a scalar type and a parameterized List has no scalar converter, so both
        // yield null, which tells Retrofit to ask other factories.
        assertNull(responseConverter(Object.class));
        assertNull(responseConverter(listOfIntegers()));
    }

    /**
     * Never assigned. It exists only so reflection can return the generic type List<Integer>,
     * which no class literal can express.
     */
    private List<Integer> integers;

    private Type listOfIntegers() {
        try {
            // getGenericType keeps the type argument, giving a ParameterizedType rather than the
            // raw List class. A missing field becomes an AssertionError.
            return ScalarConvertersTest.class.getDeclaredField("integers").getGenericType();
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void everyScalarRequestIsSentAsPlainUtf8Text() throws IOException {
        for (Type type : new Type[]{String.class, int.class, Boolean.class, char.class, Long.class}) {
            assertSame(ScalarRequestBodyConverter.INSTANCE, factory.requestBodyConverter(type, NONE, NONE, retrofit));
        }
        assertNull(factory.requestBodyConverter(listOfIntegers(), NONE, NONE, retrofit));

        @SuppressWarnings("unchecked")
        Converter<Object, RequestBody> toBody = (Converter<Object, RequestBody>) (Converter<?, ?>) ScalarRequestBodyConverter.INSTANCE;
        RequestBody body = toBody.convert("é1");
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("text/plain; charset=UTF-8", body.contentType().toString());
        assertEquals("é1", buffer.readUtf8());
        // null is written as the four-character text null, not as an empty body.
        body = toBody.convert(null);
        buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("null", buffer.readUtf8());
    }

    @Test
    public void scalarBodiesConvertOrFailAsTheirTypeDemands() throws IOException {
        assertEquals(Boolean.TRUE, BooleanResponseBodyConverter.INSTANCE.convert(body("TRUE")));
        // Any text other than a case-insensitive true, such as yes, gives false instead of an
        // error.
        assertEquals(Boolean.FALSE, BooleanResponseBodyConverter.INSTANCE.convert(body("yes")));
        assertEquals((byte) -128, ByteResponseBodyConverter.INSTANCE.convert(body("-128")));
        assertEquals('x', CharacterResponseBodyConverter.INSTANCE.convert(body("x")));
        assertEquals(1000.0, DoubleResponseBodyConverter.INSTANCE.convert(body("1e3")));
        assertEquals(Float.NaN, FloatResponseBodyConverter.INSTANCE.convert(body("NaN")));
        assertEquals(42, IntegerResponseBodyConverter.INSTANCE.convert(body("42")));
        assertEquals("as is ", StringResponseBodyConverter.INSTANCE.convert(body("as is ")));
        // These must fail: 128 is above a byte's maximum of 127, 32768 is above a short's 32767, a
        // leading space is not trimmed, and a decimal is not a long.
        expectNumberFormat(ByteResponseBodyConverter.INSTANCE, "128");
        expectNumberFormat(IntegerResponseBodyConverter.INSTANCE, " 42");
        expectNumberFormat(LongResponseBodyConverter.INSTANCE, "1.5");
        expectNumberFormat(ShortResponseBodyConverter.INSTANCE, "32768");
        // Only a body of exactly one character converts. The empty and two-character bodies must
        // throw an IOException whose message gives the actual length, 0 or 2.
        for (String text : new String[]{"", "ab"}) {
            try {
                CharacterResponseBodyConverter.INSTANCE.convert(body(text));
                fail("a " + text.length() + "-character body converted to a Character");
            } catch (IOException expected) {
                assertEquals("Expected body of length 1 for Character conversion but was " + text.length(),
                        expected.getMessage());
            }
        }
    }

    /**
     * Takes the raw Converter type, so one helper serves every numeric converter. The empty catch
     * is the passing case.
     */
    private static void expectNumberFormat(Converter converter, String text) throws IOException {
        try {
            converter.convert(body(text));
            fail("\"" + text + "\" converted");
        } catch (NumberFormatException expected) {
        }
    }
}
