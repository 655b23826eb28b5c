/*
 * Converts Money values to and from JSON for the serializer framework. Serialization writes null
 * for a null value, or else the stripped amount and a currency code field. Deserialization reads
 * the parsed object and builds a Money from its numeric amount and currency code.
 */
package app.money;

import com.alibaba.fastjson.JSONObject;

import app.model.JsonParser;

import i3.t_2;

import j3.w0_2;

import serializer.JsonSerializer;
import serializer.SerializeWriter;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import javax.money.Monetary;

import org.javamoney.moneta.Money;

public final class MoneyCodec implements w0_2, t_2 {

    public static final MoneyCodec INSTANCE = new MoneyCodec();

    @Override
    public final int getFastMatchToken() {
        return 0;
    }

    @Override
    public final void serialize(JsonSerializer jsonWriter, Object obj, Object fieldName, Type type, int features) {
        Money money = (Money) obj;
        if (money == null) {
            jsonWriter.writeNull();
            return;
        }
        SerializeWriter serializeWriter = jsonWriter.out;
        // getNumberStripped drops trailing zeros, so 10.50 is written as 10.5.
        serializeWriter.I(money.getNumberStripped());
        serializeWriter.writeFieldValue(',', "currency", money.getCurrency().getCurrencyCode());
        serializeWriter.write(125);
    }

    @Override
    public final Object deserialize(JsonParser defaultJSONParser, Type type, Object fieldName) {
        Object code;
        JSONObject jsonObject = defaultJSONParser.getJsonObject();
        // The currency key may hold an object with currencyCode or a plain code string; anything
        // else leaves the code null.
        Object amount = jsonObject.get("currency");
        if (amount instanceof JSONObject) {
            code = ((JSONObject) amount).getString("currencyCode");
        } else if (amount instanceof String) {
            code = (String) amount;
        } else {
            code = null;
        }
        amount = jsonObject.get("numberStripped");

        // Any numeric amount is accepted; a missing or non-numeric amount throws.
        if (amount instanceof Number) {
            // Going through toString keeps the decimal as written: a parsed 0.1 double becomes
            // exactly 0.1 rather than its binary expansion.
            return Money.of(new BigDecimal(amount.toString()), Monetary.getCurrency((String) code, new String[0]));
        }
        throw new UnsupportedOperationException();
    }
}
