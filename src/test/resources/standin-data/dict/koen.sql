-- The test's Korean-English offline dictionary: sqlite3 koen.db < koen.sql
PRAGMA page_size = 512;
PRAGMA user_version = 1;
CREATE TABLE word(id INTEGER PRIMARY KEY, word TEXT NOT NULL, hanja TEXT, romaja TEXT, pronunciation TEXT, hanviet TEXT, content TEXT);
CREATE TABLE example(id INTEGER PRIMARY KEY, content TEXT, mean TEXT, transcription TEXT);
INSERT INTO word VALUES
 (1, '사랑', NULL, 'sarang', NULL, NULL, '[{"kind":"noun","means":[{"mean":"love"},{"mean":"affection"}]}]'),
 (2, '사랑하다', NULL, 'saranghada', NULL, NULL, '[{"kind":"verb","means":[{"mean":"to love"}]}]'),
 (3, '경제', '經濟', 'gyeongje', NULL, NULL, '[{"kind":"noun","means":[{"mean":"economy"}]}]');
INSERT INTO example VALUES (1, '사랑해요.', 'I love you.', 'saranghaeyo');
