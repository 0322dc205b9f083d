/*
 * Records a machine setup as plain numbers and text so it can be copied, compared and turned into
 * JSON and back. It extends MachineModel and copies the chosen model's name, entry wiring and spec
 * lists into the inherited fields. Wheels, offsets and indicator list the leftmost wheel first, as
 * Machine.saveState writes them, and wheels and reflector are indices into that model's spec
 * lists. The array getters and setters copy, so changing a returned or passed array does not
 * change the state.
 */
package enigma;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MachineState extends MachineModel implements Cloneable {

    protected int reflector;

    protected int[] wheels;

    protected int[] offsets;

    protected char[] indicator;

    protected String plugPairs;

    protected int model;

    /**
     * Throws ArrayIndexOutOfBoundsException for a model number outside the table.
     */
    public MachineState(int model) {
        super(MachineModel.models[model].name,
                MachineModel.models[model].entryWiring,
                MachineModel.models[model].reflectors,
                MachineModel.models[model].rotors,
                MachineModel.models[model].fourthRotors);

        this.model = model;
    }

    /**
     * Reads the keys model, reflector, wheel, offset, indicator and plug_pairs, and ignores any
     * version key. Only the first character of each indicator string is kept, and plug pairs are
     * stored without the check setPlugPairs applies. JSON errors are rethrown as
     * IllegalArgumentException.
     */
    public static MachineState fromJson(String json) {

        MachineState state;

        try {

            JSONObject jsonObject = new JSONObject(json);

            state = new MachineState(jsonObject.getInt("model"));
            state.reflector = jsonObject.getInt("reflector");

            JSONArray indexArray = jsonObject.getJSONArray("wheel");
            state.wheels = new int[indexArray.length()];
            for (int i = 0; i < state.wheels.length; i++) {
                state.wheels[i] = indexArray.getInt(i);
            }

            indexArray = jsonObject.getJSONArray("offset");
            state.offsets = new int[indexArray.length()];
            for (int i = 0; i < state.offsets.length; i++) {
                state.offsets[i] = indexArray.getInt(i);
            }

            JSONArray indicatorArray = jsonObject.getJSONArray("indicator");
            state.indicator = new char[indicatorArray.length()];
            for (int i = 0; i < state.indicator.length; i++) {
                state.indicator[i] = indicatorArray.getString(i).charAt(0);
            }
            state.plugPairs = jsonObject.getString("plug_pairs");

        } catch (JSONException e) {
            throw new IllegalArgumentException("JSON: " + e.getMessage());
        }

        return state;

    }

    @Override
    public final MachineState clone() {

        // Builds a fresh state for the same model rather than copying the inherited spec fields;
        // setPlugPairs re-runs the pair check.
        MachineState clone = new MachineState(this.model);
        clone.reflector = reflector;
        clone.wheels = getWheels().clone();
        clone.offsets = getOffsets().clone();
        clone.indicator = indicator.clone();
        clone.setPlugPairs(plugPairs);

        return clone;
    }

    public final boolean sameAs(MachineState compareWith) {

        // Plug pairs compare as text, so the same pairs written in another order, such as AB CD
        // and CD AB, count as different.
        return compareWith.model == this.model
                && compareWith.reflector == reflector
                && Arrays.equals(compareWith.getWheels(), getWheels())
                && Arrays.equals(compareWith.getOffsets(), getOffsets())
                && Arrays.equals(compareWith.indicator, indicator)
                && compareWith.plugPairs.equals(plugPairs);

    }

    public final String toJson(int version) {

        JSONObject jsonObject = new JSONObject();

        try {

            // Writes the caller's version number first; fromJson does not read it back.
            jsonObject.put("version", version);
            jsonObject.put("model", model);
            jsonObject.put("reflector", reflector);

            JSONArray indexArray = new JSONArray();

            for (int i = 0; i < wheels.length; i++) {
                indexArray.put(wheels[i]);
            }

            jsonObject.put("wheel", indexArray);

            indexArray = new JSONArray();

            for (int i = 0; i < offsets.length; i++) {
                indexArray.put(offsets[i]);
            }

            jsonObject.put("offset", indexArray);

            JSONArray indicatorArray = new JSONArray();

            for (int i = 0; i < indicator.length; i++) {
                // Each indicator letter becomes a one-character string, which fromJson reads back
                // with charAt(0).
                indicatorArray.put(Character.toString(indicator[i]));
            }

            jsonObject.put("indicator", indicatorArray);
            jsonObject.put("plug_pairs", plugPairs);

        } catch (JSONException e) {
            throw new IllegalArgumentException("JSON: " + e.getMessage());
        }

        return jsonObject.toString();
    }

    public final int getModel() {
        return model;
    }

    public final int[] getOffsets() {
        return offsets.clone();
    }

    public final String getPlugPairs() {
        return plugPairs;
    }

    public final int getReflector() {
        return reflector;
    }

    public final int[] getWheels() {
        return wheels.clone();
    }

    public final void setOffsets(int[] offsets) {
        this.offsets = offsets.clone();
    }

    public final void setPlugPairs(String plugPairs) {
        // validates the pairs before storing them
        new Wiring().setPairs(plugPairs);
        // Reached only when the pairs parsed, so a bad string throws and leaves the old value.
        this.plugPairs = plugPairs;
    }

    public final void setReflector(int reflector) {
        this.reflector = reflector;
    }

    public final void setWheels(int[] wheels) {
        this.wheels = wheels.clone();
    }

}
