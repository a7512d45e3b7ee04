/*
 * Holds one equation of the form variable = constant + sum of coefficient times variable, with the
 * sum kept in rowArray. setPivot re-solves the equation for a chosen variable, addRow substitutes
 * another equation's definition wherever its variable appears in this row, and the equality
 * helpers fill the row with signed unit coefficients and a non-negative constant.
 */
package solver;

import app.ble.BleUtils;

public class LinearEquation implements CertifyDialog.Rule {
    public RuleGamma variable = null;
	public float constant = 0.0f;
	public boolean simplified = false;
	public final ArrayRow rowArray;
    
    public LinearEquation(VariableStore variableStore) {
    	this.rowArray = new ArrayRow(this, variableStore);
    }
    
    public final void setPivot(RuleGamma variable) {
    	// Moves the current variable back into the row with coefficient -1, turning variable = row
    	// into 0 = row - variable.
    	if (this.variable != null) {
    		this.rowArray.put(this.variable, -1.0f);
    	    this.variable = null;
		}
        // Solves for the new variable: its coefficient a is removed and everything else is divided
        // by -a. E.g. constant 6 and coefficient -2 on x give pivotConstant 2, constant 3 and
        // every other coefficient halved.
        float pivotConstant = this.rowArray.remove(variable, true) * -1.0f;
        this.variable = variable;
        if (pivotConstant == 1.0f) {
        	return;
		}
        this.constant /= pivotConstant;

        int current = rowArray.head;
        int count = 0;

        while (current != -1 && count < rowArray.size) {
        	rowArray.constants[current] /= pivotConstant;

            current = rowArray.nextIndices[current];
            ++count;
        }
    }
    
    public void addRow(LinearEquation linearEquation) {
        int current = rowArray.head;
        int count = 0;
        
        // Each time this row holds the other equation's variable, that entry is replaced by the
        // other row scaled by its coefficient, and the walk restarts from head because add() may
        // relink the chain. E.g. 2v with v = 1 + 3w becomes 6w, and 2 is added to the constant.
        // Requires linearEquation.variable to be non-null.
        outer: while (current != -1 && (count < rowArray.size)) {
            int variable_ = rowArray.variables[current];
            if (variable_ == linearEquation.variable.id) {
                float variableAmount = rowArray.constants[current];
                rowArray.remove(linearEquation.variable, false);
                count = 0;

                current = linearEquation.rowArray.head;

                while (current != -1 && (count < linearEquation.rowArray.size)) {
                    rowArray.add(((RuleGamma[]) rowArray.cache.indexedVariables)[linearEquation.rowArray.variables[current]], linearEquation.rowArray.constants[current] * variableAmount, false);
                    current = linearEquation.rowArray.nextIndices[current];
                    ++count;
                }
                constant += linearEquation.constant * variableAmount;
                
                current = rowArray.head;
                count = 0;
                continue outer;
			}	
            current = rowArray.nextIndices[current];
            ++count;		
		}
	}
    
    @Override
    public String toString() {
        boolean addedVariable = false;
        String str = BleUtils.concatStrings(variable == null ? "0" : BleUtils.newBuilder("").append((Object)variable).toString(), " = ");
        if (constant != 0.0f) {
            str = BleUtils.newBuilder(str).append(constant).toString();
            addedVariable = true;
        }
        int variableCount = this.rowArray.size;
        // Amounts are fetched by chain position with a separate walk per term, so the cost grows
        // with the square of size.
        for (int index = 0; index < variableCount; index++) {
            if (this.rowArray.getVariable(index) == null) continue;
            // amount stored at the index-th position of the row
            int current = rowArray.head;
            int position = 0;
            float variableAmount;
            while (true) {
                if (current == -1 || position >= rowArray.size) {
                    variableAmount = 0.0f;
                    break;
                }
                if (position == index) {
                    variableAmount = rowArray.constants[current];
                    break;
                }
                current = rowArray.nextIndices[current];
                position++;
            }
            if (variableAmount == 0.0f) continue;
            // Signs are written as separate text and the amount is made positive: a first term
            // gets "- " only if negative, later terms get " + " or " - ".
            if (!addedVariable) {
                if (variableAmount < 0.0f) {
                    str = BleUtils.concatStrings(str, "- ");
                    variableAmount *= -1.0f;
                }
            } else {
                if (variableAmount > 0.0f) {
                    str = BleUtils.concatStrings(str, " + ");
                } else {
                    str = BleUtils.concatStrings(str, " - ");
                    variableAmount *= -1.0f;
                }
            }
            StringBuilder builder;
            if (variableAmount == 1.0f) {
                builder = new StringBuilder();
            } else {
                builder = new StringBuilder();
                builder.append(str);
                builder.append(variableAmount);
                str = " ";
            }
            str = StringConcat.append(builder, str, "null");
            addedVariable = true;
        }
        // An equation with no constant and no terms prints its right side as 0.0.
        if (!addedVariable) {
            str = BleUtils.concatStrings(str, "0.0");
        }
        return str;
    }

	@Override
	public solver.RuleGamma getPivotCandidate(boolean[] mustNotBeInBase) {
		return this.rowArray.pickPivot(mustNotBeInBase, null);
	}
	
	public final void addError(CertifyDialog linearEquation, int n) {
		// Requests two variables from createErrorVariable(n), putting the first with coefficient 1
		// and the second with -1.
		rowArray.put(linearEquation.createErrorVariable(n), 1);
		rowArray.put(linearEquation.createErrorVariable(n), -1);
	}

	public final void addEquality(RuleGamma a, RuleGamma b, RuleGamma c, int targetValue) {
		boolean inverse = false;
		// A zero target leaves constant unchanged; a negative one is stored as its magnitude with
		// every coefficient sign flipped. E.g. -5 gives constant 5, with a at 1 and b and c at -1.
		if (targetValue != 0) {
			if (targetValue < 0) {
				inverse = true;
				targetValue *= -1;
			}
			constant = targetValue;
		}
		if (!inverse) {
			this.rowArray.put(a, -1.0f);
			this.rowArray.put(b, 1.0f);
			this.rowArray.put(c, 1.0f);
		} else {
			rowArray.put(a, 1.0f);
			rowArray.put(b, -1.0f);
			rowArray.put(c, -1.0f);
		}
	}

	public final void addLowerEquality(RuleGamma a, RuleGamma b, RuleGamma c, int targetValue) {
		boolean inverse = false;
		if (targetValue != 0) {
			if (targetValue < 0) {
				inverse = true;
				targetValue *= -1;
			}
			constant = targetValue;
		}

		// Same as addEquality except that c takes the sign of a: -a + b - c, or a - b + c for a
		// negative target.
		if (!inverse) {
			rowArray.put(a, -1.0f);
			rowArray.put(b, 1.0f);
			rowArray.put(c, -1.0f);
		} else {
			rowArray.put(a, 1.0f);
			rowArray.put(b, -1.0f);
			rowArray.put(c, 1.0f);
		}
	}
}
