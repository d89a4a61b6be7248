/*
 * Pairs an entered expression's text with its result text. The no-argument constructor leaves both
 * null until the setters fill them.
 */
package calc.calcu.kalkulator.calculator.models;

public class History {
    private String inputOperator;
    private String result;

    public History(){}

    public History(String inp, String r){
        this.inputOperator = inp;
        this.result = r;
    }

    public String getInputOperator() {
        return inputOperator;
    }

    public void setInputOperator(String inputOperator) {
        this.inputOperator = inputOperator;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
