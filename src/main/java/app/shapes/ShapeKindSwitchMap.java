package app.shapes;

import java.util.Arrays;
import java.util.List;
import nl.dionsegijn.konfetti.models.Shape;

/**
 * Array is sized by the number of shape kinds, so it covers every kind's index; kinds never assigned
 * stay 0, meaning no case.
 */
public final class ShapeKindSwitchMap {
    // Konfetti's shapes are objects rather than enum constants, so a kind's index in this list
    // stands for its ordinal.
    private static final List<Shape> KINDS = Arrays.asList(Shape.RECT, Shape.CIRCLE);

    // Maps each ShapeKind ordinal to its case index in a switch over ShapeKind.
    public static final int[] $SwitchMap$app$shapes$model$ShapeKind = new int[KINDS.size()];

    static {
        // Case indexes start at 1 because 0 marks an unmapped kind.
        $SwitchMap$app$shapes$model$ShapeKind[KINDS.indexOf(Shape.CIRCLE)] = 1;
        $SwitchMap$app$shapes$model$ShapeKind[KINDS.indexOf(Shape.RECT)] = 2;
    }
}
