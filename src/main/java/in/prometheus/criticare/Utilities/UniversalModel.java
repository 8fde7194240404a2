/*
 * Gson fills code from the answer's "code" key and leaves it null if the key is absent.
 */
package in.prometheus.criticare.Utilities;

public class UniversalModel {

    private String code;

    public String getCode() {
        return code;
    }
}
