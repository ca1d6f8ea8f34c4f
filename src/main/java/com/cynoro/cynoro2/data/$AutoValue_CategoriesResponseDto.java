/*
 * Converts between JSON objects and CategoriesResponseDto for Gson. read returns null for a JSON
 * null. Otherwise it walks the object's keys, fills five local strings from the known keys, and
 * skips null values and unknown keys. It then builds an AutoValue_CategoriesResponseDto from those
 * strings. write emits the five keys in a fixed order. The String adapters are fetched from Gson
 * once, in the constructor, and reused by both directions.
 */
package com.cynoro.cynoro2.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_CategoriesResponseDto extends $$AutoValue_CategoriesResponseDto {

    $AutoValue_CategoriesResponseDto(
            String id,
            String companyId,
            String active,
            String registerApproved,
            String categories) {
        super(id, companyId, active, registerApproved, categories);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<CategoriesResponseDto> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> companyIdAdapter;
        private final TypeAdapter<String> activeAdapter;
        private final TypeAdapter<String> registerApprovedAdapter;
        private final TypeAdapter<String> categoriesAdapter;
        /**
         * All five fields are plain strings, so each adapter is Gson's String adapter, resolved
         * once per GsonTypeAdapter instead of on every read.
         */
        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.companyIdAdapter = gson.getAdapter(String.class);
            this.activeAdapter = gson.getAdapter(String.class);
            this.registerApprovedAdapter = gson.getAdapter(String.class);
            this.categoriesAdapter = gson.getAdapter(String.class);
        }

        @Override
        public CategoriesResponseDto read(JsonReader jsonReader) throws IOException {
            // A JSON null where an object is expected yields a null DTO, not an exception.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String id = null;
            String companyId = null;
            String active = null;
            String registerApproved = null;
            String categories = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // An explicit null value is consumed and leaves the field null, the same as if the
                // key were absent.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys are matched exactly and by case, using the JSON names, so "companyId" in
                // the input falls to the default branch.
                switch (_name) {
                    case "id": {
                        id = this.idAdapter.read(jsonReader);
                        break;
                    }
                    case "company_id": {
                        companyId = this.companyIdAdapter.read(jsonReader);
                        break;
                    }
                    case "active": {
                        active = this.activeAdapter.read(jsonReader);
                        break;
                    }
                    case "register_approved": {
                        registerApproved = this.registerApprovedAdapter.read(jsonReader);
                        break;
                    }
                    case "categories": {
                        categories = this.categoriesAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        // skipValue consumes a whole nested value, so unknown keys holding objects
                        // or arrays are passed over without breaking the walk.
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            // No required-field check is made here. Absent or null keys reach the constructor as
            // null, and the constructor rejects a null for any of the five fields.
            return new AutoValue_CategoriesResponseDto(id, companyId, active, registerApproved, categories);
        }

        @Override
        public void write(JsonWriter jsonWriter, CategoriesResponseDto object) throws IOException {
            // A null DTO is written as JSON null, mirroring what read returns for a null token.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Every key is written even though read accepts them in any order.
            jsonWriter.beginObject();
            jsonWriter.name("id");
            this.idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("company_id");
            this.companyIdAdapter.write(jsonWriter, object.companyId());
            jsonWriter.name("active");
            this.activeAdapter.write(jsonWriter, object.active());
            jsonWriter.name("register_approved");
            this.registerApprovedAdapter.write(jsonWriter, object.registerApproved());
            jsonWriter.name("categories");
            this.categoriesAdapter.write(jsonWriter, object.categories());
            jsonWriter.endObject();
        }

    }

}
