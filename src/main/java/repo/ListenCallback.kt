/*
 * Has no members; listen calls and handlers pass it only as a type.
 */
package repo

interface ListenCallback
