package app.shapes;

import java.util.Arrays;
import java.util.List;
import nl.dionsegijn.konfetti.models.Shape;

/**
 * Array is sized by the number of shapes, so it covers every shape's index; shapes never assigned
 * stay 0, meaning no case.
 */
public final class ShapeSwitchMap {
    // Konfetti's shapes are objects rather than enum constants, so a shape's index in this list
    // stands for its ordinal.
    private static final List<Shape> SHAPES = Arrays.asList(Shape.RECT, Shape.CIRCLE);

    // Maps each Shape's index to its case index in a switch over Shape.
    public static final int[] $SwitchMap$nl$dionsegijn$konfetti$models$Shape = new int[SHAPES.size()];

    static {
        // Case indexes start at 1 because 0 marks an unmapped shape.
        $SwitchMap$nl$dionsegijn$konfetti$models$Shape[SHAPES.indexOf(Shape.CIRCLE)] = 1;
        // RECT gets 2 though it comes first in SHAPES: case indexes are numbered by the switch's
        // own cases, not by the order of the list.
        $SwitchMap$nl$dionsegijn$konfetti$models$Shape[SHAPES.indexOf(Shape.RECT)] = 2;
    }
}
