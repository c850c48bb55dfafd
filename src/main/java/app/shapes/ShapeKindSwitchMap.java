package app.shapes;

import app.shapes.model.ShapeKind;

/**
 * Array is sized by ShapeKind.values().length, so it covers every ordinal; kinds never assigned
 * stay 0, meaning no case.
 */
public final class ShapeKindSwitchMap {
    // Maps each ShapeKind ordinal to its case index in a switch over ShapeKind.
    public static final int[] $SwitchMap$app$shapes$model$ShapeKind = new int[ShapeKind.values().length];

    static {
        // Case indexes start at 1 because 0 marks an unmapped kind.
        $SwitchMap$app$shapes$model$ShapeKind[ShapeKind.CIRCLE.ordinal()] = 1;
        $SwitchMap$app$shapes$model$ShapeKind[ShapeKind.RECT.ordinal()] = 2;
    }
}
