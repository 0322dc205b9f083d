package style;

/**
 * Base of the model styles StyleA to StyleD.
 */
public class BaseStyle {
}
