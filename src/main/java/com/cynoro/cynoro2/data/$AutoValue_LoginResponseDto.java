/*
 * Converts between JSON objects and LoginResponseDto for Gson, using the keys "apiMsg" and
 * "apiNum". These are spelled the same as the accessors. read consumes a whole object, keeps only
 * those two keys and skips the rest, then builds AutoValue_LoginResponseDto. write emits both keys
 * in a fixed order. The two String adapters are fetched from Gson once, in the constructor.
 */
package com.cynoro.cynoro2.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_LoginResponseDto extends $$AutoValue_LoginResponseDto {

    $AutoValue_LoginResponseDto(
            String apiMsg,
            String apiNum) {
        super(apiMsg, apiNum);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<LoginResponseDto> {
        private final TypeAdapter<String> apiMsgAdapter;
        private final TypeAdapter<String> apiNumAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.apiMsgAdapter = gson.getAdapter(String.class);
            this.apiNumAdapter = gson.getAdapter(String.class);
        }

        @Override
        public LoginResponseDto read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null DTO.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String apiMsg = null;
            String apiNum = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and skipped, leaving that field null, the same as a
                // missing key.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "apiMsg": {
                        apiMsg = this.apiMsgAdapter.read(jsonReader);
                        break;
                    }
                    case "apiNum": {
                        apiNum = this.apiNumAdapter.read(jsonReader);
                        break;
                    }
                    // Any other key is skipped along with its whole value, nested or not.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            // Missing or null keys are passed on as null. A null apiNum then makes status() in
            // LoginResponseDto fall back to UNKNOWN, because Long.parseLong(null) throws
            // NumberFormatException.
            return new AutoValue_LoginResponseDto(apiMsg, apiNum);
        }

        @Override
        public void write(JsonWriter jsonWriter, LoginResponseDto object) throws IOException {
            // A null DTO is written as JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("apiMsg");
            this.apiMsgAdapter.write(jsonWriter, object.apiMsg());
            jsonWriter.name("apiNum");
            this.apiNumAdapter.write(jsonWriter, object.apiNum());
            jsonWriter.endObject();
        }

    }

}
