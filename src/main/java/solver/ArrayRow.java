/*
 * Stores one sparse row of coefficients as a singly linked list threaded through parallel arrays:
 * slot i holds a variable id in variables, its coefficient in constants and the next slot in
 * nextIndices, starting at head. Every walk follows nextIndices from head and stops after at most
 * size steps. put overwrites, add accumulates and drops near-zero sums, and remove unlinks and
 * frees a slot, each keeping the variable's usageCount in step. New entries are linked after the
 * last smaller id, so the chain stays in ascending id order.
 */
package solver;

import java.util.Arrays;

import app.ble.BleUtils;

public final class ArrayRow {
    public final VariableStore cache;
    public final solver.LinearEquation row;
    public int head = -1;
    /**
     * While the row is not full, this is the highest slot handed out so far; once full, it is the
     * most recently freed slot, which the next insertion tries first.
     */
    public int tail = -1;
    /**
     * Set when slots run out, either because tail reaches the array end or because size reaches
     * the array length; growth and clear() reset it.
     */
    public boolean full = false;
    /**
     * Number of live entries; it also caps every walk, so each walk ends after at most size steps.
     */
    public int size = 0;
    public int[] nextIndices;
    public int capacity = 8;
    /**
     * Ids per slot; remove() writes -1 to mark a slot that the free-slot search may reuse.
     */
    public int[] variables = new int[capacity];
    public float[] constants = new float[capacity];

    @Override
    public String toString() {
        String result = "";
        int current = head;
        int idx = 0;
        while (current != -1 && idx < size) {
            result = BleUtils.newBuilder(BleUtils.concatStrings(result, " -> ")).append(constants[current]).append(" : ")
                    .toString();
            result = BleUtils.newBuilder(result).append(((RuleGamma[]) cache.indexedVariables)[variables[current]]).toString();
            current = nextIndices[current];
            idx++;
        }
        return result;
    }

    public ArrayRow(solver.LinearEquation row, VariableStore cache) {
        nextIndices = new int[capacity];
        this.row = row;
        this.cache = cache;
    }

    /**
     * Linear walk; an absent variable reads as 0, the same value put() treats as removal, so an
     * absent entry and a zero coefficient look the same.
     */
    public final float get(RuleGamma variable) {
        int current = head;
        int count = 0;

        while (current != -1 && count < size) {
            if (variables[current] == variable.id) {
                return constants[current];
            }

            current = nextIndices[current];
            ++count;
        }

        return 0.0f;
    }

    public final void put(RuleGamma variable, float value) {
        // A zero coefficient is never stored: it removes the entry and tells the variable to drop
        // this row.
        if (value == 0) {
            remove(variable, true);
            return;
        }

        // The first entry of an empty row always goes to slot 0 and becomes head.
        if (head == -1) {
            head = 0;
            constants[head] = value;
            variables[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(row);
            size++;
            if (!full) {
                tail++;
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
            return;
        }

        int current = head;
        int previous = -1;
        int count = 0;
        while (current != -1 && count < size) {
            int var_ = variables[current];
            // Existing entry: only the coefficient changes, so usageCount and row membership stay
            // as they are.
            if (var_ == variable.id) {
                constants[current] = value;
                return;
            }
            // previous ends as the last entry with a smaller id; linking after it keeps ascending
            // order, and -1 means the new entry becomes head.
            if (var_ < variable.id) {
                previous = current;
            }
            current = nextIndices[current];
            count++;
        }

        // once the arrays were filled, reuse the last freed slot if it is still empty
        int availableSpot = tail;
        if (full) {
            if (variables[availableSpot] != -1) {
                availableSpot = variables.length;
            }
        } else {
            availableSpot = tail + 1;
        }
        // Fallback when the preferred slot is out of range but entries are fewer than slots: take
        // the lowest slot whose id is -1.
        if (availableSpot >= variables.length && size < variables.length) {
            for (int i = 0; i < variables.length; i++) {
                if (variables[i] == -1) {
                    availableSpot = i;
                    break;
                }
            }
        }

        // No free slot, so the arrays grow. E.g. with 8 slots all used, the entry goes to slot 8,
        // capacity becomes 16, and tail becomes 7, then 8 after the increment below.
        if (availableSpot >= variables.length) {
            availableSpot = variables.length;
            capacity *= 2;
            full = false;
            tail = availableSpot - 1;
            constants = Arrays.copyOf(constants, capacity);
            variables = Arrays.copyOf(variables, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variables[availableSpot] = variable.id;
        constants[availableSpot] = value;
        if (previous != -1) {
            nextIndices[availableSpot] = nextIndices[previous];
            nextIndices[previous] = availableSpot;
        } else {
            nextIndices[availableSpot] = head;
            head = availableSpot;
        }
        variable.usageCount++;
        variable.addToRow(row);
        size++;
        if (!full) {
            tail++;
        }
        if (size >= variables.length) {
            full = true;
        }

        // Clamps tail to the last slot and marks the row full, after which insertions first try
        // the slot that tail names.
        if (tail >= variables.length) {
            full = true;
            tail = variables.length - 1;
        }
    }

    public final void add(RuleGamma variable, float value, boolean removeFromDefinition) {
        // Changes smaller than 0.001 in magnitude are ignored entirely, whether or not the
        // variable is already present.
        if (Math.abs(value) < 0.001f) {
            return;
        }

        if (head == -1) {
            head = 0;
            constants[head] = value;
            variables[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(row);
            size++;
            if (!full) {
                tail++;
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
            return;
        }

        int current = head;
        int previous = -1;
        int count = 0;
        while (current != -1 && count < size) {
            int var = variables[current];
            if (var == variable.id) {
                // Accumulates; a sum within 0.001 of zero is snapped to 0 and the entry is
                // unlinked, e.g. 0.5 + (-0.4995) = 0.0005 removes it.
                constants[current] += value;
                if (Math.abs(constants[current]) < 0.001f) {
                    constants[current] = 0;
                }
                if (constants[current] == 0) {
                    if (current == head) {
                        head = nextIndices[current];
                    } else {
                        nextIndices[previous] = nextIndices[current];
                    }
                    // Row membership is dropped only when asked, but usageCount falls either way.
                    if (removeFromDefinition) {
                        variable.removeFromRow(row);
                    }
                    if (full) {
                        tail = current;
                    }
                    variable.usageCount--;
                    size--;
                }
                return;
            }
            if (var < variable.id) {
                previous = current;
            }
            current = nextIndices[current];
            count++;
        }

        // once the arrays were filled, reuse the last freed slot if it is still empty
        int availableSpot = tail;
        if (full) {
            if (variables[availableSpot] != -1) {
                availableSpot = variables.length;
            }
        } else {
            availableSpot = tail + 1;
        }
        if (availableSpot >= variables.length && size < variables.length) {
            for (int i = 0; i < variables.length; i++) {
                if (variables[i] == -1) {
                    availableSpot = i;
                    break;
                }
            }
        }

        if (availableSpot >= variables.length) {
            availableSpot = variables.length;
            capacity *= 2;
            full = false;
            tail = availableSpot - 1;
            constants = Arrays.copyOf(constants, capacity);
            variables = Arrays.copyOf(variables, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variables[availableSpot] = variable.id;
        constants[availableSpot] = value;
        if (previous != -1) {
            nextIndices[availableSpot] = nextIndices[previous];
            nextIndices[previous] = availableSpot;
        } else {
            nextIndices[availableSpot] = head;
            head = availableSpot;
        }
        variable.usageCount++;
        variable.addToRow(row);
        size++;
        if (!full) {
            tail++;
        }

        if (tail >= variables.length) {
            full = true;
            tail = variables.length - 1;
        }
    }

    /**
     * Tells each live variable, where the cache still holds one, to drop this row, then resets the
     * chain; array contents stay and are overwritten by later inserts.
     */
    public final void clear() {
        int current = head;
        int count = 0;
        while (current != -1 && count < size) {
            RuleGamma variable = ((RuleGamma[]) cache.indexedVariables)[variables[current]];
            if (variable != null) {
                variable.removeFromRow(row);
            }
            current = nextIndices[current];
            count++;
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;

    }

    /**
     * Returns the removed coefficient, or 0 when the variable is absent or the row is empty.
     */
    public final float remove(RuleGamma variable, boolean removeFromDefinition) {
        if (head == -1) {
            return 0.0f;
        }
        int current = head;
        int previous = -1;
        int count = 0;
        while (current != -1 && count < size) {
            if (variables[current] == variable.id) {
                float value = constants[current];
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[previous] = nextIndices[current];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(row);
                }
                variable.usageCount--;
                size--;
                // Marks the slot free for the -1 search in put() and add(); when the row is full,
                // tail points here so the next insertion reuses this slot first.
                variables[current] = -1;
                if (full) {
                    tail = current;
                }
                return value;
            }
            previous = current;
            current = nextIndices[current];
            count++;
        }
        return 0.0f;
    }

    /**
     * index counts positions along the chain, not array slots; past the end the result is null.
     */
    public final RuleGamma getVariable(int index) {
        int current = head;
        int count = 0;
        while (current != -1 && count < size) {
            if (count == index) {
                return ((RuleGamma[]) cache.indexedVariables)[variables[current]];
            }
            current = nextIndices[current];
            count++;
        }
        return null;

    }

    /**
     * Picks the entry with the most negative coefficient among eligible variables, skipping
     * subject and any variable whose id is flagged in mustNotBeInBase (null flags none); ties keep
     * the first found. E.g. -1 on a type 3, -3 on a type 4 and -5 on a type 1 give the type 4
     * variable. Returns null when nothing qualifies.
     */
    public final RuleGamma pickPivot(boolean[] mustNotBeInBase, RuleGamma subject) {
        int current = head;
        RuleGamma pivotCandidate = null;
        float pivotValue = 0;
        int count = 0;
        while (current != -1 && count < size) {
            float value = constants[current];
            if (value < 0) {
                RuleGamma variable = ((RuleGamma[]) cache.indexedVariables)[variables[current]];
                if ((mustNotBeInBase == null || !mustNotBeInBase[variable.id])) {
                    if (variable == subject) {
                        current = nextIndices[current];
                        count++;
                        continue;
                    }
                    // only variables of type 3 or 4 may become the pivot
                    if (variable.type == 3 || variable.type == 4) {
                        if (value < pivotValue) {
                            pivotCandidate = variable;
                            pivotValue = value;
                        }
                    }
                }
            }

            current = nextIndices[current];
            count++;
        }

        return pivotCandidate;
    }
}
