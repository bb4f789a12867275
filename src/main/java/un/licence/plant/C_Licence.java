package un.licence.plant;

/**
 * Marks the classes of the plant import permit document.
 */
public interface C_Licence {
}
