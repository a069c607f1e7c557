package proj.unions.resource;

/**
 * Implemented by the three steps of the resource update.
 */
public interface RMConstDefine
{
}
