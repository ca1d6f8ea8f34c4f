/*
 * Holds one fuel-calculation record as strings and converts it to and from the JSON object kept in
 * the saved array. Both directions use the same keys, including "seccendKilometraj" for the second
 * odometer reading, so that spelling must stay as is to read data already saved. An empty result
 * marks a calculation still waiting for its second fill-up, which CalcListAdapter shows
 * differently.
 */
package com.cynoro.cynoro2.ui.fuel_calculator;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculatorModul {

    private String id;
    private String currentDate;
    private String model;
    private String type;
    private String engine;
    private String firstKilometraj;
    private String secondKilometraj;
    private String fuel;
    private String calcDate;
    /**
     * Kilometers per liter as text; it stays empty until the calculation is finished.
     */
    private String result;
    private String literOn100kResult;

    public CalculatorModul(String id, String currentDate, String model, String type, String engine, String firstKilometraj, String secondKilometraj, String fuel, String calcDate, String result, String literOn100kResult) {
        this.id = id;
        this.currentDate = currentDate;
        this.model = model;
        this.type = type;
        this.engine = engine;
        this.firstKilometraj = firstKilometraj;
        this.secondKilometraj = secondKilometraj;
        this.fuel = fuel;
        this.calcDate = calcDate;
        this.result = result;
        this.literOn100kResult = literOn100kResult;
    }

    /**
     * Reads the keys in field order; a missing key throws, the catch swallows it, and that field
     * and every later one stay null. For example, an object lacking "engine" keeps id,
     * currentDate, model and type but leaves engine through literOn100kResult null.
     */
    public CalculatorModul(JSONObject jsonObject) {
       try {
           this.id = jsonObject.getString("id");
           this.currentDate = jsonObject.getString("currentDate");
           this.model = jsonObject.getString("model");
           this.type = jsonObject.getString("type");
           this.engine = jsonObject.getString("engine");
           this.firstKilometraj = jsonObject.getString("firstKilometraj");
           this.secondKilometraj = jsonObject.getString("seccendKilometraj");
           this.fuel = jsonObject.getString("fuel");
           this.calcDate = jsonObject.getString("calcDate");
           this.result = jsonObject.getString("result");
           this.literOn100kResult = jsonObject.getString("literOn100kResult");


       } catch (JSONException e) {
           e.printStackTrace();
       }
    }

    /**
     * Rebuilds the object with the same eleven keys the JSON constructor reads, so the result can
     * be stored or passed as an extra and parsed back. JSONObject.put removes the key when the
     * value is null, so a null field is left out, and reading the object back stops at that key.
     */
    JSONObject getInJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", id);
        jsonObject.put("currentDate", currentDate);
        jsonObject.put("model", model);
        jsonObject.put("type", type);
        jsonObject.put("engine", engine);
        jsonObject.put("firstKilometraj", firstKilometraj);
        jsonObject.put("seccendKilometraj", secondKilometraj);
        jsonObject.put("fuel", fuel);
        jsonObject.put("calcDate", calcDate);
        jsonObject.put("result", result);
        jsonObject.put("literOn100kResult", literOn100kResult);

        return jsonObject;
    }

    public String getLiterOn100kResult() {
        return literOn100kResult;
    }

    public void setLiterOn100kResult(String literOn100kResult) {
        this.literOn100kResult = literOn100kResult;
    }

    /**
     * The list adapter checks this with isEmpty to tell unfinished entries from finished ones.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * CalcListAdapter uses this id to find the entry in storage when deleting.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCalcDate() {
        return calcDate;
    }

    public void setCalcDate(String calcDate) {
        this.calcDate = calcDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getFirstKilometraj() {
        return firstKilometraj;
    }

    public void setFirstKilometraj(String firstKilometraj) {
        this.firstKilometraj = firstKilometraj;
    }

    public String getSecondKilometraj() {
        return secondKilometraj;
    }

    public void setSecondKilometraj(String secondKilometraj) {
        this.secondKilometraj = secondKilometraj;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }
}
